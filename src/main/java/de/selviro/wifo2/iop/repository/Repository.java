package de.selviro.wifo2.iop.repository;

import de.selviro.wifo2.iop.repository.conversion.Conversion;
import de.selviro.wifo2.iop.repository.conversion.IConversion;
import de.selviro.wifo2.iop.repository.support.translation.DescriptionColumn;
import de.selviro.wifo2.iop.repository.support.translation.IDescription;
import de.selviro.wifo2.iop.repository.support.translation.IOperation;
import de.selviro.wifo2.iop.repository.support.translation.InterfaceColumn;
import de.selviro.wifo2.iop.repository.support.translation.InterfaceObject;
import de.selviro.wifo2.iop.repository.support.translation.ParameterDescription;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.ICall;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.service.model.Capability;
import de.selviro.wifo2.iop.service.model.ICapability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections4.ListValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

/**
 * This class realizes methods for translating call signatures and their parameters,
 * this includes translating only the functionality of services or to translate a
 * service to iop-representation.
 *
 * In General this class manages translations for services, their functionality and
 * parameter/return values from a source-middleware to a target-middleware and backwards.
 */
public class Repository implements IRepository {


    /**
     * main container, this column maps unique identifiers to the middleware-related object,
     * for example unique id 4 may be associated to setTemperature(Type1 temp)
     * and it may be associated to the DescriptionColumn of one middleware and also of another
     **/
    private HashMap<String, DescriptionColumn> mColumns;

    /**
     * this map maps interface objects (which has a concrete name) on middleware (or iop) operations
     * in order to translate them
     **/
    private HashMap<String, InterfaceColumn> mInterfaceColumns;

    /**
     * Converts numeric parameter values between units during call translation.
     */
    private IConversion mConversion;

    /**
     * Constructor
     */
    public Repository (){

        // Both maps are keyed by the lower-cased middleware name, and every lookup lower-cases
        // too, so names are case-insensitive. Translations through "iop" need an "iop" entry in
        // each map.
        mColumns = new HashMap<String, DescriptionColumn>();
        mInterfaceColumns = new HashMap<String, InterfaceColumn>();
        mConversion = new Conversion();
    }

    /**
     *  Helper method that translates a call from one middleware signature and it's parameter to another middleware signature and it's parameter.
     *
     * @param from
     * @param to
     * @param call encapsulated signatures and their parameters
     * @return a list of translated call signatures and their parameters.
     */
    @Override
    public List<ICall> translateCall (String from, String to, ICall call){

        //middleware equals null means that source-middleware equals target-middleware
        if(to == null){
            // A null middleware on either side stands for the iop representation.
            to = "iop";
        }
        if(from == null){
            from = "iop";
        }

        // A call without a signature cannot be looked up, so it is returned unchanged as the only
        // element.
        if(call.getSignature() == null){ //if methodname is null the method-call is not well defined
            List<ICall> result = new ArrayList<ICall>();
            result.add(call);
            return result;
        }

        List<ICall> result = new ArrayList<ICall>();

        List<IDescription> targetDescriptions = new ArrayList<IDescription>();
        IDescription sourceDescription;

        //get the signatures of the call for source and target middleware (the signatures could be more than one)
        if(from.equalsIgnoreCase("iop")){
            // From iop, the targets are the target middleware's descriptions stored under the same
            // index as the iop signature.
            targetDescriptions = getDescriptionsFromIOP(to.toLowerCase(), call.getSignature()); //list of descriptions from middleware
            sourceDescription = getDescription("iop", call.getSignature());
        }
        else{
            // From any other middleware the targets are always the iop descriptions at the
            // matching index; "to" is not used on this branch.
            targetDescriptions = getDescriptionsInIOP(from.toLowerCase(), call.getSignature()); //list of descriptions from iop
            sourceDescription = getDescription(from.toLowerCase(), call.getSignature());
        }

        //a signature unknown in the source middleware has no translation
        if(sourceDescription == null){
            // An unknown source signature yields an empty list.
            return result;
        }

        //save already used parameters
        Map<String, List<Integer>> usedParams = new HashMap<String, List<Integer>>();
        // Both maps are keyed by target signature. Targets sharing a signature share one parameter
        // list and one used-id list.
        Map<String, List<IParameter>> parameters = new HashMap<String, List<IParameter>>();

        //initialize all maps, lists and vectors
        for (IDescription targetDescription : targetDescriptions) {
            usedParams.put(targetDescription.getSignature(),new Vector<Integer>());
            parameters.put(targetDescription.getSignature(),new Vector<IParameter>());
        }

        //add Parameter with content
        for (IParameter sourceParameter : call.getParameters()) { //for each parameter from call
            String parameterName = sourceParameter.getKey();

            //Integer-Loop, iterate over Identifier to match sourceparam with target-param
            for (int parameterID : sourceDescription.getParameters().keySet()) {

                ParameterDescription sp = sourceDescription.getParameters().get(parameterID);
                if (sp.getName().equals(parameterName)) {

                    //iterate over map of descriptions (target)
                    for (IDescription targetDescription : targetDescriptions) {

                        //add only if mapping contains parameter of target
                        if (targetDescription.getParameters().get(parameterID) != null) {

                            //get the parameter-knowledge from a target-description (and the translated value)
                            ParameterDescription p = targetDescription.getParameters().get(parameterID);


                            Object value = sourceParameter.getValue();

                            String valueType = sourceParameter.getClazz().getName();

                            // A String value for a Boolean target becomes false only for "0". Any
                            // other string, such as "1" or "on", becomes true.
                            if(p.getType()!= null && !p.equals(valueType) && p.getType().equals("java.lang.Boolean") && valueType.equals("java.lang.String")){
                                value = !value.equals("0");
                            }

                            // Try, if the operation has further parameter information, that needs to be taken into account (i.e. unit conversion)
                            if(sp.getUnit()!=null) {

                                String fromUnit = sp.getUnit();
                                String toUnit = p.getUnit();

                                if (fromUnit != null && toUnit != null) {
                                    value = mConversion.transform((Number) value, fromUnit, toUnit);
                                }
                            }

                            // The target parameter takes the target's name and meta info but the
                            // source value.
                            parameters.get(targetDescription.getSignature()).add(new Parameter(p.getName(), value, p.getMetaInfo()));
                            // Recording the id keeps the second pass from adding a default for
                            // this parameter.
                            usedParams.get(targetDescription.getSignature()).add(parameterID);
                        }
                    }
                }
            }
        }

        //add parameters without value
        for (IDescription targetDescription : targetDescriptions) {
            // Every target parameter the call did not supply is added with a default value.
            for (int paramID : targetDescription.getParameters().keySet()) {
                if (!usedParams.get(targetDescription.getSignature()).contains(paramID)) {
                    ParameterDescription p = targetDescription.getParameters().get(paramID);

                    Class<? extends Object> c = null;
                    Object value = null;
                    try {
                         c = Class.forName(p.getType());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The default comes from the type's no-arg constructor; java.lang.String,
                        // for example, gives "". Boolean and Double have no such constructor and
                        // land in the catch. Other types without one keep null.
                        value = c.newInstance();
                    } catch (InstantiationException e) {
                        // types without a no-arg constructor get a value from the description or a default
                        if(p.getType().equals("java.lang.Boolean")){
                            if(p.getValue() != null) {
                                // new Boolean(String) is true only for "true", ignoring case.
                                value = new Boolean(p.getValue());
                            }
                            else
                                value = new Boolean(false);
                        }
                        else if(p.getType().equals("java.lang.Double")){
                            if(p.getValue() != null) {
                                // A non-numeric value throws NumberFormatException.
                                value = Double.parseDouble(p.getValue());
                            }
                            else
                                value = new Double(0);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    parameters.get(targetDescription.getSignature()).add(new Parameter(p.getName(), value, p.getMetaInfo()));
                }
            }
        }

        //build calls
        for (IDescription targetDescription : targetDescriptions) {
            // Only one call is built per distinct target signature.
            boolean isCallAlreadyStored = false;
            for (ICall alreadyStoredCall : result) {
                if (alreadyStoredCall.getSignature().equals(targetDescription.getSignature()))
                    isCallAlreadyStored = true;
            }

            // call already exists, so skip it.
            if (isCallAlreadyStored == true) {
                continue;
            } else { // call is new, so create a new call
                // The return type is copied from the original call unchanged.
                ICall c = new Call(targetDescription.getSignature(), parameters.get(targetDescription.getSignature()), call.getReturnType());
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Helper method for getting for desired signature its iop-signatures
     *
     * @param sourceMiddleware
     * @param sourceSignature
     * @return the iop-signatures (in an list) for this signature
     */
    private List<IDescription> getDescriptionsInIOP(String sourceMiddleware, String sourceSignature){

        //get the Map from middleware-Name
        DescriptionColumn sourceMiddlewareColumn = mColumns.get(sourceMiddleware.toLowerCase());
        // Stays -1 if no description matches. If the signature appears under several indexes, the
        // last one visited wins.
        int sourceIndex=-1;

        //go through all existing Descriptions and indexes to find desired
        for (Integer index : sourceMiddlewareColumn.getDescriptions().keySet()) {
            for (IDescription description : sourceMiddlewareColumn.getDescriptions().get(index)) {
                if(description.getSignature().equals(sourceSignature)){
                    sourceIndex=index;
                }
            }
        }
        return mColumns.get("iop").getDescriptions().get(sourceIndex);
    }
    /**
     * Helper method for getting for desired iop-signature a signature of target-middleware (can be more than one)
     *
     * @param desiredMiddleware
     * @param signature
     * @return signature for middleware associated with given iop-signature
     */
    private List<IDescription> getDescriptionsFromIOP(String desiredMiddleware, String signature){
        // Stays -1 if nothing matches; otherwise the last matching iop index visited wins.
        int sourceIndex=-1;
        //go through all existing Objects and their functions in certain index
        for (Integer index : mColumns.get("iop").getDescriptions().keySet()) {
            for (IDescription description : mColumns.get("iop").getDescriptions().get(index)) {
                if(description.getSignature().equals(signature)){
                    sourceIndex=index;
                }
            }
        }
        return mColumns.get(desiredMiddleware.toLowerCase()).getDescriptions().get(sourceIndex);
    }

    /**
     * Helper method for getting the id of description
     *
     * @param middleware
     * @param signature
     *
     * @return the unique id for the description, or -1 if none matches
     */
    public int getDescriptionID(String middleware, String signature){

        // The first match in key iteration order is returned, and -1 means the signature is
        // unknown. The middleware must already be added.
        DescriptionColumn column = mColumns.get(middleware.toLowerCase());

        for (Integer index : column.getDescriptions().keySet()) {
            for (IDescription description : column.getDescriptions().get(index)) {
                if(description.getSignature().equals(signature)){
                    return index;
                }
            }
        }

        return -1;
    }

    /**
     * Helper Method for getting the description to Signature/Identifier in middleware
     *
     * @param signature
     * @param middleware
     * @return the Description of Signature in given middleware
     */
    public IDescription getDescription(String middleware, String signature){

        // values() flattens the descriptions of all indexes into one sequence, and the first match
        // is returned.
        for (IDescription description : mColumns.get(middleware.toLowerCase()).getDescriptions().values()) {
            if(description.getSignature().equals(signature)){
                return description;
            }
        }
        // A null result tells translateCall the signature is unknown.
        return null;
    }

    /**
     * method for adding a new middleware without descriptions
     *
     * @param middleware
     */
    public synchronized void addMiddleware(String middleware){
        // The display name is kept as given, but the key is lower-cased.
        mColumns.put(middleware.toLowerCase(), new DescriptionColumn(middleware,  new ArrayListValuedHashMap<Integer,IDescription>()));
    }

    /**
     * method for adding a new middleware with initial descriptions
     *
     * @param middleware
     * @param descriptions
     */
    public synchronized void addMiddleware(String middleware, ListValuedMap<Integer, IDescription> descriptions){
        mColumns.put(middleware.toLowerCase(), new DescriptionColumn(middleware,  descriptions));
    }

    /**
     * method for adding a new middleware with initial interfaces
     *
     * @param middleware
     * @param interf
     */
    public synchronized void addInterface(String middleware, ListValuedMap<Integer, InterfaceObject> interf){
        mInterfaceColumns.put(middleware.toLowerCase(), new InterfaceColumn(middleware,  interf));
    }

    /**
     * method for adding a Description
     *
     * @param middleware
     * @param descriptionID
     * @param description
     */
    public synchronized void addDescription(String middleware, int descriptionID, IDescription description){
        // The middleware must be added first. Several descriptions may share one id.
        mColumns.get(middleware.toLowerCase()).getDescriptions().put(descriptionID,description);

    }

    @Override
    public List<IOperation> getOperations(String name, String sourceMiddleware, String targetMiddleware){
        // Result order is the iop operations first, then the source middleware's, then the target
        // middleware's.
        List<IOperation> result = new Vector<IOperation>();

        if(sourceMiddleware == null){
            sourceMiddleware = "iop";
        }
        if(targetMiddleware == null){
            targetMiddleware = "iop";
        }

        int id = -1;
        ListValuedMap<Integer, InterfaceObject> intObjs = mInterfaceColumns.get("iop").getInterfaces();
        for(Map.Entry<Integer, InterfaceObject> o : intObjs.entries()){
            for(Map.Entry<Integer, IOperation> op : o.getValue().getOperations().entrySet()){
                // Operations match on their "in" name. Only the id of the last match is used for
                // the source and target lookups.
                if(op.getValue().getIn().equals(name)){
                    id = op.getKey();
                    result.add(op.getValue());
                }
            }
        }

        // Without an iop match, no source or target operations are searched and the result is
        // empty.
        if(id != -1){
            // The iop side is skipped here because its matches were already added above.
            if(!sourceMiddleware.equalsIgnoreCase("iop")){
                for(Map.Entry<Integer, InterfaceObject> o : mInterfaceColumns.get(sourceMiddleware.toLowerCase()).getInterfaces().entries()){
                    for(Map.Entry<Integer, IOperation> op : o.getValue().getOperations().entrySet()){
                        if(op.getKey() == id){
                            result.add(op.getValue());
                        }
                    }
                }
            }

            if(!targetMiddleware.equalsIgnoreCase("iop")){
                for(Map.Entry<Integer, InterfaceObject> o : mInterfaceColumns.get(targetMiddleware.toLowerCase()).getInterfaces().entries()){
                    for(Map.Entry<Integer, IOperation> op : o.getValue().getOperations().entrySet()){
                        if(op.getKey() == id){
                            result.add(op.getValue());
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * method used for finding a good translation for functionality
     *
     * @param from the name of the source middleware (could contain middleware name or be null)
     * @param to the name of the target middleware (could contain middleware name or be null)
     * @param capabilities the found functionality
     *
     * @return the translated functionality; empty if no translation was found
     */
   @Override
   public List<ICapability> translateFunctionality(String from, String to, List<ICapability> capabilities){
       if (to == null){
           to = "iop";
       }
       if (from == null){
           from = "iop";
       }

       Vector<ICapability> result = new Vector<ICapability>();

       InterfaceColumn sourceColumn = mInterfaceColumns.get(from.toLowerCase());
       InterfaceColumn targetColumn = mInterfaceColumns.get(to.toLowerCase());

       // A translation needs both middlewares registered. Otherwise the result is empty.
       if(sourceColumn==null || targetColumn==null)
           // No or unknown external middleware, no translation necessary!
           return result;

       int rowID;

       for(ICapability s : capabilities){
           // Reset per capability, so a capability without a match is not mapped through an
           // earlier row.
           rowID = -1;

           for(int id : sourceColumn.getInterfaces().keySet()) //for each key(index) of interfaces (for each "interface-set")
               for(InterfaceObject io : sourceColumn.getInterfaces().get(id)) //get value for index and to check for  interface
                   if(s.getName().equals(io.getInterface())) { //check if s is an interface

                       // If several interface rows match the name, the last one visited wins.
                       rowID = id;

                   }

           //look for iop-index for service in mInterfaces.. there must be an interface-object with rowID of s for key in targetColumn
           if(rowID != -1){
               // Each interface in the target's row becomes a capability named after it.
               // Capabilities without a row are dropped, not passed through.
               List<InterfaceObject> obj = targetColumn.getInterfaces().get(rowID);
               for(InterfaceObject io : obj){
                   String name = io.getInterface();
                   ICapability cap = new Capability(name);
                   result.add(cap);
               }

           }

       }
       return result;
   }
}
