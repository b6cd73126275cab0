/*
 * Empty public class that declares no fields, methods or behaviour.
 */
package com.bridetra.sopplugins;

public class AdsManager {
}
