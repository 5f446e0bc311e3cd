package com.ralvotra.client.control.column;

/**
 * Declares no fields, constructors or methods, and carries no behaviour.
 */
class LongColumn$1 {}
