/*
 * Holds one public service's id, name, pop flag and tag list, with each tag's fields and auth
 * flag.
 */
package cn.obnotra.iov.app.publics.model;

import cn.obnotra.iov.app.util.MyTextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicServiceInfo implements Serializable {

	public String serviceid;// serviceid
	public String servicename;
	private ArrayList<ServiceTag> tag = null;
	private String serviceNeedPop = null;
	/**
	 * True when the flag is empty by MyTextUtils.isEmpty or equals "0"; any other value gives
	 * false.
	 */
	public boolean isNeedPop() {
		return MyTextUtils.isEmpty(serviceNeedPop) || "0".equals(serviceNeedPop) ? true : false;
	}
	
	/* 获得服务项tag集合，去掉其中ftype == 0 的项 */
	public ArrayList<ServiceTag> getServiceTags() {
		
		if(this.tag != null && this.tag.size() > 0) {
			// Iterates over a copy so removing from this.tag does not break the loop; the stored
			// list itself loses the ftype 0 entries, and null entries stay.
			for(ServiceTag tag : new ArrayList<ServiceTag>(this.tag)) {
				if(tag != null && tag.ftype == 0) {
					this.tag.remove(tag);
				}
			}
		}
		// May be null when no tags were set.
		return this.tag;
	}

	public class ServiceTag implements Serializable {

		public String tagid;
		public String tagname;
		public String sname;
		public String serviceid;
		public int ftype;
		public String sdes;
		public String url;
		/**
		 * Defaults to -1, so needAuth stays false until the value is exactly 1.
		 */
		public int hasauth = -1; // 1代表需要权限
		
		public boolean needAuth() {
			
			return hasauth == 1;
		}
	}
}
