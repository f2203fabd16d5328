/*
 * Seven numeric operators: five comparisons plus minimum-of and maximum-of selectors.
 */
package de.selviro.wifo2.iop.service.model;

public enum NumericOperator {
	MORE_THAN, LESS_THAN, MORE_OR_EQUAL, LESS_OR_EQUAL, EQUAL, MIN_VALUE_OF, MAX_VALUE_OF
}
