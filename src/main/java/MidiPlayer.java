/*
 * Keeps a fixed array of MIDI Player slots indexed by a byte slot number. allocatePlayers must run
 * first. loadPlayer then creates and realizes a player from a resource, and the other methods act
 * on a slot only when its player is in the state they expect, reporting failure as false.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiPlayer {
	// ///////////////////////////////////////////////////
	// Variables
	// ///////////////////////////////////////////////////

	private Player[] players;

	// ///////////////////////////////////////////////////
	// Public functions  
	// ///////////////////////////////////////////////////

	public final void allocatePlayers(byte maxPlayers){
		// Players left from an earlier allocation are closed before the array is replaced.
		closeAllPlayers();
		players = new Player[maxPlayers];
	}
	
	public final void loadPlayer(String fileName, byte slot){
		InputStream inputStream = getClass().getResourceAsStream(fileName);
		try {
			players[slot] = Manager.createPlayer(inputStream, "audio/midi");
			players[slot].realize();
		} catch (Exception e) {
			// A failed load leaves the slot null, so later calls on that slot return false or -1.
			players[slot] = null;
		}
	}
	
	public final boolean prefetchPlayer(byte slot){
		if (players == null || slot <= -1 || slot >= players.length || players[slot] == null || players[slot].getState() != Player.REALIZED)
			return false;
		
		try {
			players[slot].prefetch();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	public final boolean closePlayer(byte slot){
		// Only a PREFETCHED player is closed; a STARTED one must be stopped first, which returns
		// it to PREFETCHED.
		if (players == null || slot <= -1 || slot >= players.length || players[slot] == null || players[slot].getState() != Player.PREFETCHED)
			return false;
	
		try {
			players[slot].deallocate();
			players[slot].close();
			players[slot] = null;
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	public final boolean playPlayer(byte slot){
		if (players == null || slot <= -1 || slot >= players.length || players[slot] == null)
			return false;
		
		try {
			// A loop count of 1 plays the sequence once.
			players[slot].setLoopCount(1);
			players[slot].start();
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	public final byte getPlayerState(byte slot){
		int state = -1;
		if (players != null && slot > -1 && slot < players.length && players[slot] != null){
			// PREFETCHED maps to 0, REALIZED to 1 and STARTED to 2; any other state, or an empty
			// slot, gives -1.
			switch (players[slot].getState()){
				case Player.REALIZED:
					state = 1;
					break;
				case Player.STARTED:
					state = 2;
					break;
				case Player.PREFETCHED:
					state = 0;
					break;
				default:
					state = -1;
					break;
			}
		}
		return (byte) state;
	}
	
	public final boolean stopPlayer(byte slot){
		if (players == null || slot <= -1 || slot >= players.length || players[slot] == null || players[slot].getState() != Player.STARTED)
			return false;
	
		try {
			players[slot].stop();
		} catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	
	// ///////////////////////////////////////////////////
	// Private functions  
	// ///////////////////////////////////////////////////
	
	private void closeAllPlayers(){
		if (players != null){
			// Every loaded player is closed, whatever its state.
			for(int i=0;i<players.length;i++){
				if (players[i] != null){
					players[i].close();
					players[i] = null;
				}
			}
		}
	}

}
