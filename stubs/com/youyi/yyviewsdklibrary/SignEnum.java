package com.youyi.yyviewsdklibrary;

/**
 * Stand-in for the com.youyi view kit: the signatures that YYSDK.isRightSign can check.
 */
public enum SignEnum {
    alijia
}
