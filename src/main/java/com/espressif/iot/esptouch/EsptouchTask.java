/*
 * Contract for a running task. Callers wait for one result or for a given count of results, may
 * register a listener, and can interrupt or cancel the task.
 */
package com.espressif.iot.esptouch;

import java.util.List;

public interface EsptouchTask
{ 
    public String VERSION = "v0.3.7.2";
    public void interrupt();

    public EsptouchResult awaitResult() throws RuntimeException;

    public List<EsptouchResult> getEsptouchResults(int expectEsptouchResultCounter) throws RuntimeException;

    public void setListener(EsptouchListener listener);

    public void cancel(boolean cancel);

    boolean isCancelled();
}
