/*
 * Hands out increasing view ids from one shared AtomicInteger starting at 1, so views created
 * anywhere in the process get distinct ids.
 */
package com.landeza.ringtoneremover;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewId {
    private static ViewId INSTANCE = new ViewId();
    private AtomicInteger seq;
    private ViewId() {
       seq = new AtomicInteger(0);
    }

    public int getUniqueId() {
       return seq.incrementAndGet();
    }
    
	public static ViewId getInstance(){
		return INSTANCE;
	}
}
