// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves; it drives no device.
package com.bxl.services.smartcardrw;

import com.bxl.services.CommonService;

public class SmartCardRWService extends CommonService {
}
