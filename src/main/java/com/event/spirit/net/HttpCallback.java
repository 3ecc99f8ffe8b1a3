/*
 * Callback interface whose one method receives a result string when it is invoked.
 */
package com.event.spirit.net;

public interface HttpCallback{
     void httpFinished(String result);
}
