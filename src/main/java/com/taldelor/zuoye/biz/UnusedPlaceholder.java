/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.taldelor.zuoye.biz;

class UnusedPlaceholder {}
