/*
 * Plain holder that pairs an m1 value with a source, an enabled flag, a priority and a count; each
 * field is public and also exposed through a getter and setter, with no validation or logic.
 */
package com.bc.mediation.device;

public class M1Info {

    public String m1;
    public String source;
    public boolean enabled;
    public int priority;
    public int count;

    public String getM1(){
        return m1;
    }

    public void setM1(String m1){
        this.m1=m1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setCount(int count){
        this.count=count;
    }

    public int getCount(){
        return count;
    }
}
