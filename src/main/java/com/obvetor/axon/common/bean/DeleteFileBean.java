package com.obvetor.axon.common.bean;

/**
 * Reply of "deleteMoreFile". Nothing of it is read: its arrival is the answer.
 */
public class DeleteFileBean {
}
