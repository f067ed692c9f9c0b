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
	public JposServiceInstance createInstance(final String logicalName, final JposEntry jposEntry) throws JposException {
		jposEntry.getPropertyNames();
		// A missing required property stops creation.
		if (!jposEntry.hasPropertyWithName("serviceClass") || !jposEntry.hasPropertyWithName("deviceCategory") || !jposEntry.hasPropertyWithName("deviceBus") || !jposEntry.hasPropertyWithName("address")) {
			throw new JposException(104, "Could not establish a connection to the corresponding JavaPOS Service.");
		}
		final String s = (String)jposEntry.getPropertyValue("serviceClass");
		JposServiceInstance instance = null;
		try {
			// The serviceClass value must name a class with an accessible no-argument constructor.
			// On failure creation stops with a JposException.
			instance = (JposServiceInstance)Class.forName(s).newInstance();
		}
		catch (ClassNotFoundException obj) {
			throw new JposException(104, obj.getMessage());
		}
		catch (InstantiationException ex) {
			throw new JposException(104, ex.getMessage());
		}
		catch (IllegalAccessException ex2) {
			throw new JposException(104, ex2.getMessage());
		}
		((CommonService)(Object)instance).setJposEntry(jposEntry);
		return instance;
	}
}
