// Stand-in for the statistics SDK (com.dnstatistics.sdk), which is not to be had: the user's sex.
package com.dnstatistics.sdk.entity;

public enum SexEnums {
    UNKNOW, WOMAN, MAN
}
