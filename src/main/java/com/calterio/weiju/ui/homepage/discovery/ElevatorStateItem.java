/*
 * Mutable holder for one elevator's name, travel direction and displayed floor, read by
 * ElevatorStateAdapter when it draws a row.
 */
package com.calterio.weiju.ui.homepage.discovery;

public class ElevatorStateItem
{

    /**
     * 电梯的运行方向
     */
    public interface ElevatorDirection
    {
        int STAY = 0;// 静止状态
        int UP = 1;// 上升
        int DOWN = 2;// 下降
    }

    private String mName;

    /**
     * Expected to hold one of the ElevatorDirection constants; nothing checks it, and any other
     * value shows neither arrow highlighted.
     */
    private int mDirection;

    /**
     * Kept as text and displayed unchanged by the adapter.
     */
    private String mFloorNumber;

    public ElevatorStateItem(String name, int direction, String floorNumber)
    {
        mName = name;
        mDirection = direction;
        mFloorNumber = floorNumber;
    }

    public int getDirection()
    {
        return mDirection;
    }

    public String getFloorNumber()
    {
        return mFloorNumber;
    }

    public String getName()
    {
        return mName;
    }

    public void setDirection(int direction)
    {
        mDirection = direction;
    }

    public void setFloorNumber(String floorNumber)
    {
        mFloorNumber = floorNumber;
    }

    public void setName(String name)
    {
        mName = name;
    }

    @Override
    public String toString()
    {
        return "ElevatorStateItem [mName=" + mName + ", mFloorNumber=" + mFloorNumber + ", mDirection=" + mDirection + "]";
    }
}
