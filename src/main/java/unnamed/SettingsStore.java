/*
 * Each call opens the record store, creating it when absent, and closes it in a finally block.
 * Records are found by a linear scan for the key followed by =.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// the stored settings, a record "key=value" each, kept in a RecordStore
public final class SettingsStore {
    private static final String STORE_NAME = "LiveRatesSettings";

    public static String get(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                int id = find(store, key);
                // Strips the key and the = sign, so for key mode and record mode=dark it returns
                // dark.
                return id < 0 ? null : new String(store.getRecord(id)).substring(key.length() + 1);
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the first record with this key or adds a new one; store errors reach the caller.
     */
    public static void put(String key, String value) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
        try {
            byte[] record = (key + "=" + value).getBytes();
            int id = find(store, key);
            if (id < 0) store.addRecord(record, 0, record.length);
            else store.setRecord(id, record, 0, record.length);
        } finally {
            store.closeRecordStore();
        }
    }

    private static int find(RecordStore store, String key) throws RecordStoreException {
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                if (new String(store.getRecord(id)).startsWith(key + "=")) return id;
            }
        } finally {
            // Releases the enumeration even when reading a record throws.
            records.destroy();
        }
        return -1;
    }
}
