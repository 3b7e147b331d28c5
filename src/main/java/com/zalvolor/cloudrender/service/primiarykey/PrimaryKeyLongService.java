/*
 * Contract for obtaining a new Long primary key through getPrimarKey.
 */
package com.zalvolor.cloudrender.service.primiarykey;

public interface PrimaryKeyLongService {

    Long getPrimarKey();

}
