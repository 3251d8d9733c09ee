/*
 * Holds one elevator's id and descriptive strings as a serializable bean whose identity is the
 * integer id alone.
 */
package com.calterio.weiju.db.base;

import java.io.Serializable;

public class Elevator implements Serializable {
    
    private int elevatorId;
    private String label;
    private String model;
    private String name;
    private String location;
    private static final long serialVersionUID = 1L;
    
    public String getLabel() {
        return label;
    }
    
    public String getModel() {
        return model;
    }
    
    public String getName() {
        return name;
    }
    
    public String getLocation() {
        return location;
    }
    
    public int getId() {
        return elevatorId;
    }
    
    /**
     * Two elevators are equal when their ids match, whatever their label, model, name or location.
     * A null or non-Elevator argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Elevator) {
            Elevator e = (Elevator) obj;
            return (e.getId()==elevatorId);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Returns the id itself, so equal elevators always share a hash code, as hash-based
        // collections require.
        return elevatorId;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setModel(String model) {
        this.model = model;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public void setLocation(String location)
    {
        this.location = location;
    }
    public void setId(int id) {
        this.elevatorId = id;
    }

}
