// Stand-in for Audience Network's Ad (com.facebook.ads, an ad service that gets no real client here).
package com.facebook.ads;

public interface Ad {

	void destroy();
}
