package mellavan;

import com.bxl.services.CommonService;

/**
 * The service that MyServiceInstanceFactory creates for every POS printer entry.
 */
public class POSPrinterService1000 extends CommonService {
}
