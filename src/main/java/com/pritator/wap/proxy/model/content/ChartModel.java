/*
 * Bean for one chart: name, type, chart type, a URL, an optional embedded File and a list of data
 * points.
 */
package com.pritator.wap.proxy.model.content;

import java.util.List;

public class ChartModel {

	private String name;
	private String type;
	private String chartType;
	private String url;
	/**
	 * Same-package File holding a name, MIME type and Base64 text, not java.io.File.
	 */
	private File file;
	/**
	 * Null until set; the list is stored by reference, so points added later through the getter
	 * show up here.
	 */
	private List<ChartDataModel> chartdatas;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public List<ChartDataModel> getChartdatas() {
		return chartdatas;
	}

	public void setChartdatas(List<ChartDataModel> chartdatas) {
		this.chartdatas = chartdatas;
	}
}
