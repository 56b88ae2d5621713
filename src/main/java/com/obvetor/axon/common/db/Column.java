package com.obvetor.axon.common.db;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * content:表列名<br>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Column
{

}
