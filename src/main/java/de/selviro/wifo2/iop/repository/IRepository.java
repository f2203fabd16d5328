package de.selviro.wifo2.iop.repository;

import de.selviro.wifo2.iop.repository.support.translation.IOperation;
import de.selviro.wifo2.iop.service.functionality.ICall;
import de.selviro.wifo2.iop.service.model.ICapability;

import java.util.List;

/**
 *
 * This interface represents the public interface of the Repository. This kind of interface is required in
 * order to decouple the "external world" from the "translation logic".
 * Just the methods specified in this interface should be visible to other components of the IoP.
 *
 * The repository component should not interact with other components of the IoP in order to fulfill its
 * duty, which is to translate descriptions, for example services or calls.
 */
public interface IRepository {

    /**
     * method used for finding a good translation for functionality
     *
     * @param from the name of the source middleware (could contain middleware name or be null)
     * @param to the name of the target middleware (could contain middleware name or be null)
     * @param capabilities the found functionality
     *
     * @return the translated functionality; empty if no translation was found
     */
    List<ICapability> translateFunctionality(String from, String to, List<ICapability> capabilities);


    /**
     *  Helper method that translates a call from one middleware signature and it's parameter to another middleware signature and it's parameter.
     *
     * @param from middleware name of "from"
     * @param to middleware name of "to"
     * @param call encapsulated signatures and their parameters
     * @return a list of translated call signatures and their parameters.
     */
    List<ICall> translateCall (String from, String to, ICall call);

    /**
     * Getter-method for getting all operations
     *
     * @param operationName
     * @return all functions with given name in directories iop, sourceMiddleware and targetMiddleware
     */
    List<IOperation> getOperations(String operationName, String sourceMiddleware, String targetMiddleware);

}
