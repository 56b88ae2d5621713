package com.obvetor.axon.common.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * content:主键标识<br>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Primarykey
{

}
