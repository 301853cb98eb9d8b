/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.i2i.its.getset;

class ViewHolder6 {


}
