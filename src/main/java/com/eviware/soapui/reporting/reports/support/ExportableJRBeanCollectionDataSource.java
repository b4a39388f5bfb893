package com.eviware.soapui.reporting.reports.support;

import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

// A bean data source that knows its bean type and the names its rows are exported under.
public class ExportableJRBeanCollectionDataSource<T> extends JRBeanCollectionDataSource {
	private final Class<T> beanClass;
	private final String prefix;
	private final String name;

	public ExportableJRBeanCollectionDataSource(Collection<T> beans, Class<T> beanClass, String prefix, String name) {
		super(beans);
		this.beanClass = beanClass;
		this.prefix = prefix;
		this.name = name;
	}

	public Class<T> getBeanClass() {
		return beanClass;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getName() {
		return name;
	}
}
