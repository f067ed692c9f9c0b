package mellavan;

import com.bxl.loader.ServiceInstanceFactory;
import com.bxl.services.CommonService;

import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

public class MyServiceInstanceFactory extends ServiceInstanceFactory implements JposServiceInstanceFactory {
	static {
		MyServiceInstanceFactory.class.getSimpleName();
	}

	@Override
	public JposServiceInstance createInstance(final String logicalName, final JposEntry jposEntry) {
		jposEntry.getPropertyNames();
		// A missing required property is only printed to the error stream, and creation still goes
		// on with whatever the entry holds.
		if (!jposEntry.hasPropertyWithName("serviceClass") || !jposEntry.hasPropertyWithName("deviceCategory") || !jposEntry.hasPropertyWithName("deviceBus") || !jposEntry.hasPropertyWithName("address")) {
			try {
				throw new JposException(104, "Could not establish a connection to the corresponding JavaPOS Service.");
			}
			catch (JposException e) {
				e.printStackTrace();
			}
		}
		final String s = (String)jposEntry.getPropertyValue("serviceClass");
		JposServiceInstance instance = null;
		try {
			// The serviceClass value must name a class with an accessible no-argument constructor.
			// On failure the trace is printed and instance stays null.
			instance = (JposServiceInstance)Class.forName(s).newInstance();
		}
		catch (ClassNotFoundException obj) {
			obj.printStackTrace();
		}
		catch (InstantiationException ex) {
			try {
				throw new JposException(104, ex.getMessage());
			}
			catch (JposException e) {
				e.printStackTrace();
			} 
		}
		catch (IllegalAccessException ex2) {
			try {
				throw new JposException(104, ex2.getMessage());
			}
			catch (JposException e) {
				e.printStackTrace();
			}
		}
		((CommonService)(Object)instance).setJposEntry(jposEntry);
		return instance;
	}
}
