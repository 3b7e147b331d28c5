package com.zalvolor.series.common.api;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the maker's common library (not served by any registry): the error part of a
 * response, a code and its message.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Error {
    private String errorCode;
    private String errorMsg;
}
