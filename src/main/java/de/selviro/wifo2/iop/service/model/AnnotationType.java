/*
 * Enumeration that declares no constants, so no value of it can exist.
 */
package de.selviro.wifo2.iop.service.model;

public enum AnnotationType {
	;
}
