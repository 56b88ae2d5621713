/*
 * Adds no fields of its own and carries only the RESULT and RESULTDESC inherited from
 * BaseResponseBean.
 */
package com.obvetor.axon.common.bean;

public class BehaviorResult extends BaseResponseBean {

}
