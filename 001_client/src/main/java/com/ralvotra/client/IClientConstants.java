/*
 * Holds one shared string constant named VERIFICATION_ERROR.
 */
package com.ralvotra.client;

public interface IClientConstants {

    final static String VERIFICATION_ERROR = "Verification-Error";
}
