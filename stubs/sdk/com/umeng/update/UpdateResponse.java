/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse: the description of an
 * offered update. The stand-in update check never offers one.
 */
package com.umeng.update;

public class UpdateResponse {
}
