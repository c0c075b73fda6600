/*
 * Persists strings in a named MIDP record store, one string per record, each encoded with
 * DataOutputStream.writeUTF. Each public call opens the store (creating it if absent), works on it
 * and closes it. loadAllRecords reads every record back into an array and leaves the number read
 * in recordCount.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
	// ///////////////////////////////////////////////////
	// Variables
	// ///////////////////////////////////////////////////

	public String storeName = "Panic";

	// ///////////////////////////////////////////////////
	public RecordStore recordStore;
	public String lastRecord = null;
	public int recordCount = 0;

	// ///////////////////////////////////////////////////
	// Constructors
	// ///////////////////////////////////////////////////

	public RecordStorage(String storeName) {
		recordStore = null;
		this.storeName = storeName;
	}
	
	// ///////////////////////////////////////////////////
	// Public functions
	// ///////////////////////////////////////////////////
	
	public final String[] loadAllRecords() {
		String[] records = new String[40];

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			// The array has at least 40 entries; those past recordCount stay null, and on a store
			// error the entries filled so far are returned.
			records = new String[Math.max(40, recordStore.getNumRecords())];
			RecordEnumeration recordEnumeration = recordStore
					.enumerateRecords(null, null, false);
			recordCount = 0;
			while (recordEnumeration.hasNextElement()) {
				records[recordCount] = readRecord(recordStore, recordEnumeration.nextRecordId());
				recordCount++;
			}
			
			recordStore.closeRecordStore();
		} catch (RecordStoreException rse) {
		}

		return records;

	}

	private String readRecord(RecordStore rs, int recId) {
		try {
			byte[] data = rs.getRecord(recId);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			try {
				lastRecord = dis.readUTF();
			} catch (EOFException eofe) {} 
			catch (IOException ioe) {}
		} catch (RecordStoreException rse) {}
		// lastRecord is set only by a successful decode, so a record that fails to read yields the
		// string from the previous read.
		return lastRecord;
	}

	public final void saveRecord(String smallstr) {
		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			// Each save adds a new record; nothing is replaced.
			writeRecord(recordStore, smallstr);
			recordStore.closeRecordStore();
		} catch (RecordStoreException rse) {}
	}

	private static void writeRecord(RecordStore rs, String data) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeUTF(data);
		} catch (IOException ioe) {}
		
		byte[] result = baos.toByteArray();

		try {
			rs.addRecord(result, 0, result.length);
		} catch (RecordStoreException rse) {}
	}
	
	public final void deleteStore() {
		try {
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreException e) {
		}
	}
}
