package cn.obnotra.iov.app.webapi.bean;

/**
 * Base of BusinessCircle (a nearby parking/business area); no screen reads its fields.
 */
public class BusinessCircleValue {
}
