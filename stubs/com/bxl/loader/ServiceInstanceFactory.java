// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves.
package com.bxl.loader;

import jpos.loader.JposServiceInstanceFactory;

/** The vendor's base of service instance factories. */
public abstract class ServiceInstanceFactory implements JposServiceInstanceFactory {
}
