/*
 * Empty Serializable type with no fields or behavior.
 */
package com.ixneren.readerapi.network;

import java.io.Serializable;

public class CancelReason implements Serializable {
}
