/*
 * Answers every record-store call with empty results: opening returns null, an instance reports
 * zero records and null records, and deleting, adding, setting or closing does nothing.
 */
package com.fenlaria.noisemaschine.gdxwrapper.j2me;

public class RecordStore {

	public static void deleteRecordStore(String n) {
	}

	public static RecordStore openRecordStore(String n, boolean b) {
		return null;
	}

	public int getNumRecords() {
		return 0;
	}

	public byte[] getRecord(int e) {
		return null;
	}

	public void addRecord(byte[] b, int one, int buf) {

	}

	public void closeRecordStore() {

	}

	public void setRecord(int actualipvalue, byte[] byteArray, int one, int buf) {
	}
}
