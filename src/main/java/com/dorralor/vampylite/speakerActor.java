/*
 * Actors that can show, hide and paint a message chosen by id.
 */
package com.dorralor.vampylite;

public interface speakerActor {
	void showActorMsg ( int id, int duration );
	void showActorMsg ( int id );
	
	void subtleShowActorMsg( int id, int duration );
	
	void removeActorMsg();		
	
	void paintActorMsg();
}
