/*
 * Holds an air conditioner's status, mode, temperature, direction and wind. Each value can be
 * null, so a missing value differs from zero.
 */
package com.cynonex.weiju.info.appliance;

import com.cynonex.weiju.info.Info;

/**
 * 空调状态
 */
public class ACStatusInfo extends Info {
    private Integer status;
    private Integer mode;
    /**
     * A Float, so fractional temperatures are kept.
     */
    private Float temperature;
    private Integer direction;
    private Integer wind;

    /**
     * Auto-unboxing a null result throws NullPointerException, for example int s =
     * info.getStatus() when status is null, so compare with null first.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Integer getWind() {
        return wind;
    }

    public void setWind(Integer wind) {
        this.wind = wind;
    }
}
