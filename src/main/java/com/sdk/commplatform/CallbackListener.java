/*
 * Base for asynchronous listeners: callback delivers a state code and a typed entry, and each
 * listener also carries a destroyed flag and a result string.
 */
package com.sdk.commplatform;

public abstract class CallbackListener<T> {
	
	private boolean destroyed = false;
	private String result;
	
    public abstract void callback(int state, T entry);
    
    public void destroy()
    {
    	this.destroyed = true;
    }

    public String getResult(){
    	return this.result;
    }

	public boolean isDestroy()
    {
    	return destroyed;
    }

	public void setResult(String result){
		this.result = result;
	}
}
