/*
 * Creates the JavaPOS service object for a registry entry. createInstance checks the four required
 * properties and loads the class named by serviceClass by reflection. Class-loading and
 * construction failures become a JposException with JPOS_E_NOSERVICE, and the new service is given
 * the entry before it is returned.
 */
package mellavan;

import com.bxl.loader.ServiceInstanceFactory;
import com.bxl.services.CommonService;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

public class MyServiceInstanceFactory extends ServiceInstanceFactory implements JposServiceInstanceFactory {
	@Override
	public JposServiceInstance createInstance(final String logicalName, final JposEntry jposEntry) throws JposException {
		// A missing required property stops creation.
		if (!jposEntry.hasPropertyWithName("serviceClass") || !jposEntry.hasPropertyWithName("deviceCategory") || !jposEntry.hasPropertyWithName("deviceBus") || !jposEntry.hasPropertyWithName("address")) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not establish a connection to the corresponding JavaPOS Service.");
		}
		// The named class must implement JposServiceInstance and extend CommonService. The casts
		// sit outside the catch blocks, so a mismatch escapes as ClassCastException.
		final String serviceClass = (String)jposEntry.getPropertyValue("serviceClass");
		JposServiceInstance instance = null;
		try {
			// The serviceClass value must name a class with an accessible no-argument constructor.
			// On failure creation stops with a JposException.
			instance = (JposServiceInstance)Class.forName(serviceClass).newInstance();
		}
		catch (ClassNotFoundException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, e.getMessage());
		}
		catch (InstantiationException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, e.getMessage());
		}
		catch (IllegalAccessException e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, e.getMessage());
		}
		((CommonService)instance).setJposEntry(jposEntry);
		return instance;
	}
}
