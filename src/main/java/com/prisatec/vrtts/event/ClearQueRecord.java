/*
 * A serializable event holding one boolean flag, which is set in the constructor and can be
 * changed through its setter.
 */
package com.prisatec.vrtts.event;

import java.io.Serializable;

public class ClearQueRecord implements Serializable{
    private boolean isClearRecode;
    public ClearQueRecord(boolean isClearRecode){
        this.isClearRecode = isClearRecode;
    }

    public boolean isClearRecode() {
        return isClearRecode;
    }

    public void setIsClearRecode(boolean clearRecode) {
        isClearRecode = clearRecode;
    }
}
