/*
 * Keeps a list of JavaPOS device entries, each found by its logical name, in one JposEntryManager,
 * and converts between the entries' string properties ("deviceCategory", "deviceBus", "address",
 * "productName") and the integer constants declared here. The constructor puts the Android context
 * on the JavaPOSContext instance, and the file methods pass straight through to the manager. Every
 * lookup and edit walks the manager's entries in order and acts on the first entry whose logical
 * name matches. addEntry builds a new entry through MyPropertiesEditor. Apart from the autoConfig
 * case, it reports failure in a returned comma-joined progress log rather than by throwing.
 */
package mellavan;

import android.content.Context;

import com.bxl.config.simple.editor.JposEntryManager;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import jpos.JavaPOSContext;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.util.JposEntryUtility;

public class MyBXLConfigLoader {

    /**
     * Category codes returned by getDeviceCategory and passed to addEntry; callers must treat -1
     * from getDeviceCategory as "no entry or unrecognised category".
     */
    public static final int DEVICE_CATEGORY_CASH_DRAWER	= 0;
    public static final int DEVICE_CATEGORY_MSR		= 1;
    public static final int DEVICE_CATEGORY_POS_PRINTER	= 2;
    public static final int DEVICE_CATEGORY_SMART_CARD_RW	= 3;

    /**
     * Bus codes returned by getDeviceBus and accepted by modifyEntry; each maps to exactly one
     * deviceBus string, and getDeviceBus returns -1 when nothing maps.
     */
    public static final int DEVICE_BUS_BLUETOOTH			= 0;
    public static final int DEVICE_BUS_ETHERNET			= 1;
    public static final int DEVICE_BUS_USB			= 2;
    public static final int DEVICE_BUS_WIFI			= 3;
    public static final int DEVICE_BUS_WIFI_DIRECT		= 4;
    public static final int DEVICE_BUS_BLUETOOTH_LE		= 5;

    public static final String PRODUCT_NAME_SPP_R210       = "SPP-R210";
    public static final String PRODUCT_NAME_SPP_R215       = "SPP-R215";
    public static final String PRODUCT_NAME_SPP_R220       = "SPP-R220";
    public static final String PRODUCT_NAME_SPP_R200II     = "SPP-R200II";
    public static final String PRODUCT_NAME_SPP_R200III    = "SPP-R200III";
    public static final String PRODUCT_NAME_SPP_R300       = "SPP-R300";
    public static final String PRODUCT_NAME_SPP_R310       = "SPP-R310";
    public static final String PRODUCT_NAME_SPP_R318       = "SPP-R318";
    public static final String PRODUCT_NAME_SPP_R400       = "SPP-R400";
    public static final String PRODUCT_NAME_SPP_R410       = "SPP-R410";
    public static final String PRODUCT_NAME_SRP_350III     = "SRP-350III";
    public static final String PRODUCT_NAME_SRP_352III     = "SRP-352III";
    public static final String PRODUCT_NAME_SRP_330II      = "SRP-330II";
    public static final String PRODUCT_NAME_SRP_332II      = "SRP-332II";
    public static final String PRODUCT_NAME_SRP_350PLUSIII = "SRP-350plusIII";
    public static final String PRODUCT_NAME_SRP_352PLUSIII = "SRP-352plusIII";
    public static final String PRODUCT_NAME_SRP_380        = "SRP-380";
    public static final String PRODUCT_NAME_SRP_382        = "SRP-382";
    public static final String PRODUCT_NAME_SRP_Q300       = "SRP-Q300";
    public static final String PRODUCT_NAME_SRP_Q302       = "SRP-Q302";
    public static final String PRODUCT_NAME_SRP_F310II     = "SRP-F310II";
    public static final String PRODUCT_NAME_SRP_F312II     = "SRP-F312II";
    public static final String PRODUCT_NAME_SRP_F313       = "SRP-F313";
    public static final String PRODUCT_NAME_STP_103III     = "STP-103III";
    public static final String PRODUCT_NAME_SRP_275III     = "SRP-275III";

    /**
     * These three strings double as the deviceCategory property values matched in
     * getDeviceCategory; the printer category is matched by a literal instead.
     */
    public static final String PRODUCT_NAME_CASH_DRAWER		= "CashDrawer";
    public static final String PRODUCT_NAME_MSR			= "MSR";
    public static final String PRODUCT_NAME_SMART_CARD_RW	= "SmartCardRW";

    private static final String TAG = MyBXLConfigLoader.class.getSimpleName();

    /**
     * Single manager whose entry list is the state every method here reads or changes.
     */
    private final JposEntryManager jposEntryManager;

    public MyBXLConfigLoader(Context context) {
    	this.jposEntryManager = new JposEntryManager();
        // The context is stored on the shared JavaPOSContext instance, not in this loader.
        JavaPOSContext.getInstance().setContext(context);
    }

    public void openFile() {
    	jposEntryManager.openFile();
    }

    public void newFile() {
    	jposEntryManager.newFile();
    }

    public void saveFile() {
    	jposEntryManager.saveFile();
    }

    /**
     * <p>指定したLogical Nameが登録されているか調べる。<br>
     * (HTMLでの半角スペースは&#32;または&#x20;です)</p>
     * @return	DEVICE_CATEGORY_CASH_DRAWER:0<br>
     * 		DEVICE_CATEGORY_MSR:1<br>
     * 		DEVICE_CATEGORY_POS_PRINTER:2<br>
     * 		DEVICE_CATEGORY_SMART_CARD_RW:3<br>
     * 		未登録:-1
     * @param	logicalName			Logical Name
     */
    public int getDeviceCategory(String logicalName) {
    	// If a name matches but its category string is none of the four, the loop keeps going, so
    	// a later entry with the same name can still decide the result; -1 comes only after every
    	// entry has been checked.
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
        	JposEntry entry = (JposEntry) e.nextElement();
            // Matching is exact and case-sensitive; a null logicalName never equals a stored name,
            // so the result is -1.
            if (entry.getLogicalName().equals(logicalName)) {
                String deviceCategory = (String) entry.getPropertyValue("deviceCategory");
                if(deviceCategory.equals(PRODUCT_NAME_CASH_DRAWER)) {
                	return DEVICE_CATEGORY_CASH_DRAWER;
                } else if(deviceCategory.equals(PRODUCT_NAME_MSR)) {
                	return DEVICE_CATEGORY_MSR;
                } else if(deviceCategory.equals("POSPrinter")) {
                	return DEVICE_CATEGORY_POS_PRINTER;
                } else if(deviceCategory.equals(PRODUCT_NAME_SMART_CARD_RW)) {
                	return DEVICE_CATEGORY_SMART_CARD_RW;
                }
            }
        }
        return -1;
    }

    /**
     * <p>指定したLogical Nameの製品名を取得する。</p>
     * @return	製品名・未登録:null<br>
     * @param	logicalName			Logical Name
     */
    public String getProductName(String logicalName) {
    	// Returns the first matching entry's property as stored, so a matching entry without that
    	// property still ends the search.
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
        	JposEntry entry = (JposEntry) e.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                String productName = (String) entry.getPropertyValue("productName");
                return productName;
            }
        }
        return null;
    }

    /**
     * <p>指定したLogical Nameの接続手段を取得する。</p>
     * @return	Bluetooth:		0<br>
     * 		Ethernet:		1<br>
     * 		USB:			2<br>
     * 		Wi-Fi:			3<br>
     * 		Wi-Fi Direct:	4<br>
     * 		Bluetooth Low Energy:	5<br>
     * 		未登録:-1
     * @param	logicalName			Logical Name
     */
    public int getDeviceBus(String logicalName) {
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
        	JposEntry entry = (JposEntry) e.nextElement();
            // As in getDeviceCategory, an unrecognised bus string does not stop the scan. Because
            // each test uses exact equals, "Bluetooth Low Energy" is never taken as "Bluetooth",
            // whatever the test order.
            if (entry.getLogicalName().equals(logicalName)) {
                String deviceBus = (String) entry.getPropertyValue("deviceBus");
                if(deviceBus.equals("Bluetooth")) {
                	return DEVICE_BUS_BLUETOOTH;
                } else if(deviceBus.equals("Bluetooth Low Energy")) {
                	return DEVICE_BUS_BLUETOOTH_LE;
                } else if(deviceBus.equals("Ethernet")) {
                	return DEVICE_BUS_ETHERNET;
                } else if(deviceBus.equals("USB")) {
                	return DEVICE_BUS_USB;
                } else if(deviceBus.equals("Wi-Fi")) {
                	return DEVICE_BUS_WIFI;
                } else if(deviceBus.equals("Wi-Fi Direct")) {
                	return DEVICE_BUS_WIFI_DIRECT;
                }
            }
        }
        return -1;
    }

    /**
     * <p>指定したLogical Nameのプリンタアドレスを取得する。</p>
     * @return	プリンタアドレス・未登録:null<br>
     * @param	logicalName			Logical Name
     */
    public String getAddress(String logicalName) {
    	// Same first-match scan as getProductName, reading the "address" property.
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
        	JposEntry entry = (JposEntry) e.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                String address = (String) entry.getPropertyValue("address");
                return address;

            }
        }
        return null;
    }

    /**
     * <p>全ての登録デバイスリストを取得する。</p>
     * @return	デバイスリスト (List<JposEntry>)<br>
     */
    public List getEntries() {
    	// The entries are gathered into a new LinkedList, so adding to or removing from the
    	// returned list leaves the manager's list unchanged. The JposEntry objects themselves are
    	// the manager's, so editing them does change it.
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        List<JposEntry> list = new LinkedList<JposEntry>();
        while (e.hasMoreElements()) {
            list.add((JposEntry)e.nextElement());
        }
        return list;
    }

    /**
     * <p>指定した設定をJposEntryManagerのリストに登録する。</p>
     * @return	ログ
     * @param	logicalName		Logical Name
     * @param	deviceCategory		DEVICE_CATEGORY_CASH_DRAWER:0<br>
     * 				DEVICE_CATEGORY_MSR:1<br>
     * 				DEVICE_CATEGORY_POS_PRINTER:2<br>
     * 				DEVICE_CATEGORY_SMART_CARD_RW:3<br>
     * @param	deviceBus		DEVICE_BUS_BLUETOOTH:0<br>
     * 				DEVICE_BUS_ETHERNET:1<br>
     * 				DEVICE_BUS_USB:2<br>
     * 				DEVICE_BUS_WIFI:3<br>
     * 				DEVICE_BUS_WIFI_DIRECT:4<br>
     * @param	address			プリンタアドレス
     * @param	autoConfig		trueのときは登録せずJposExceptionを投げる
     */
    public String addEntry(String logicalName, int deviceCategory, int deviceBus, String address, boolean autoConfig) throws JposException {

    	String log = "";
        // With autoConfig set, the method throws JPOS_E_ILLEGAL carrying the message "My Add
        // Entry" before the entry list is touched.
        if (autoConfig) {
        	log = log + "My Add Entry";
        	throw new JposException(JposConst.JPOS_E_ILLEGAL, log);
        }

    	// Each step appends a "Calling/Creating" marker before it and a "Called/Created" marker
    	// after it, so the last marker shows where an exception stopped. For example, a log ending
    	// ",Calling 1st a method,<message>" means validateLogicalName threw and no entry was
    	// added.
    	try {
    		log = log + ",Creating MyPropertiesEditor";
    		MyPropertiesEditor myPropertiesEditor = MyPropertiesEditor.getInstance();
    		log = log + ",Created MyPropertiesEditor";

    		log = log + ",Calling 1st a method";
    		// The logical name is checked against the current manager list before any entry object
    		// is built.
    		MyPropertiesEditor.validateLogicalName(jposEntryManager, logicalName);
    		log = log + ",Called 1st a method";

    		log = log + ",Creating SimpleEntry";
    		// The entry is created with the editor's populator so that it matches entries the
    		// editor produces elsewhere.
    		SimpleEntry simpleEntry = new SimpleEntry(logicalName, myPropertiesEditor.getJposRegPopulator());
    		log = log + ",Created SimpleEntry";

    		log = log + ",Calling 2st a method";
    		myPropertiesEditor.populateEntry(simpleEntry, deviceCategory, address);
    		log = log + ",Called 2st a method";

    		log = log + ",Calling 3rd a method";
    		// Connection properties are set after populateEntry, so any value both steps set takes
    		// this step's value.
    		myPropertiesEditor.setConnectionProperties(simpleEntry, deviceBus, address, false);
    		log = log + ",Called 3st a method";

    		// Required properties are filled in just before the entry is added. An exception in
    		// any earlier step skips the add, so no half-built entry reaches the list.
    		JposEntryUtility.addMissingRequiredProps(simpleEntry);
    		jposEntryManager.addJposEntry(simpleEntry);

    	} catch (Exception e) {
    		// The exception is swallowed and the method returns normally. Callers must inspect the
    		// log; a successful run ends with ",Called 3st a method".
    		log = log + "," + e.getMessage();
    	}

    	return log;
    }

    /**
     * <p>JposEntryManagerのエントリーリストを取得する。(デバッグ用)</p>
     */
    public String getJposEntryManagerEntries() {
    	// Produces "-A-B" for entries named A and B, and an empty string when the list is empty.
    	String log = "";
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
            JposEntry entry = (JposEntry)e.nextElement();
        	log = log + "-" + entry.getLogicalName();
        }
        return log;
    }

    /**
     * <p>JposEntryManagerのエントリーリストを指定Logical Nameで探して削除する。</p>
     * @param logicalName	Logical Name
     * @return true	削除成功<br>
     * 	false	削除失敗
     */
    public boolean removeEntry(String logicalName) {
    	// Only the first entry with the name is removed, and the method returns at once, so the
    	// enumeration is not advanced after the list changes; any later duplicates stay.
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
        	JposEntry entry = (JposEntry) e.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
            	jposEntryManager.removeJposEntry(entry);
            	return true;
            }
        }
        return false;
    }

    /**
     * <p>JposEntryManagerのエントリーリストをすべて削除する。</p>
     */
    public void removeAllEntries() {
    	// Every entry the enumeration yields is handed to the manager for removal, one at a time.
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
        	JposEntry entry = (JposEntry) e.nextElement();
        	jposEntryManager.removeJposEntry(entry);
        }
    }

    /**
     * <p>指定したLogical Nameの接続手段とアドレスを変更する。</p>
     * @return	true:未登録を除く変更成功<br>
     * 		false:Logical Name未登録
     * @param	logicalName		Logical Name
     * @param	deviceBus		0:DEVICE_BUS_BLUETOOTH<br>
     * 		1:DEVICE_BUS_ETHERNET<br>
     * 		2:DEVICE_BUS_USB<br>
     * 		3:DEVICE_BUS_WIFI<br>
     * 		4:DEVICE_BUS_WIFI_DIRECT<br>
     * 		5:DEVICE_BUS_BLUETOOTH_LE
     * @param	address			プリンタアドレス
     */
    public boolean modifyEntry(String logicalName, int deviceBus, String address) {
        // doSetSecure is false, so an existing "secure" property is left as it is.
        return modifyEntry(logicalName, deviceBus, address, false, false);
    }

    /**
     * <p>指定したLogical Nameの接続手段とアドレスとSecure Connectionを変更する。</p>
     * @return	true:未登録を除く変更成功<br>
     * 		false:Logical Name未登録
     * @param	logicalName		Logical Name
     * @param	deviceBus		0:DEVICE_BUS_BLUETOOTH<br>
     * 		1:DEVICE_BUS_ETHERNET<br>
     * 		2:DEVICE_BUS_USB<br>
     * 		3:DEVICE_BUS_WIFI<br>
     * 		4:DEVICE_BUS_WIFI_DIRECT<br>
     * 		5:DEVICE_BUS_BLUETOOTH_LE
     * @param	address			プリンタアドレス
     * @param	secure			Secure Connection
     */
    public boolean modifyEntry(String logicalName, int deviceBus, String address, boolean secure) {
    	// doSetSecure is true, so "secure" is always written with the given value.
    	return modifyEntry(logicalName, deviceBus, address, true, secure);
    }

    /**
     * <p>指定したLogical Nameの接続手段とアドレスを変更する。doSetSecureがtrueのときだけSecure Connectionも変更する。</p>
     * @return	true:未登録を除く変更成功<br>
     * 		false:Logical Name未登録
     */
    public boolean modifyEntry(String logicalName, int deviceBus, String address, boolean doSetSecure, boolean secure) {
    	Enumeration e = jposEntryManager.getJposEntryList().getEntries();
        while (e.hasMoreElements()) {
            JposEntry entry = (JposEntry) e.nextElement();
            if (entry.getLogicalName().equals(logicalName)) {
                // A deviceBus outside 0–5 matches no case, so the bus property keeps its old
                // value. The address (and secure, if requested) is still written and true is
                // returned. For example, deviceBus 9 with address "X" changes only the address to
                // "X".
                switch (deviceBus) {
                case DEVICE_BUS_BLUETOOTH:
                    entry.modifyPropertyValue("deviceBus", "Bluetooth");
                    break;
                case DEVICE_BUS_BLUETOOTH_LE:
                    entry.modifyPropertyValue("deviceBus", "Bluetooth Low Energy");
                    break;
                case DEVICE_BUS_ETHERNET:
                    entry.modifyPropertyValue("deviceBus", "Ethernet");
                    break;
                case DEVICE_BUS_USB:
                    entry.modifyPropertyValue("deviceBus", "USB");
                    break;
                case DEVICE_BUS_WIFI:
                    entry.modifyPropertyValue("deviceBus", "Wi-Fi");
                    break;
                case DEVICE_BUS_WIFI_DIRECT:
                	entry.modifyPropertyValue("deviceBus", "Wi-Fi Direct");
                	break;
                }
                entry.modifyPropertyValue("address", address);
                if (doSetSecure) {
                	entry.modifyPropertyValue("secure", secure);
                }
                // Only the first entry with the name is changed; later duplicates keep their old
                // values.
                return true;
            }
        }
        return false;
    }

}
