/*
 * Address tree node: each node carries an id and a name, its children in sub, and optional links
 * to a parent and a supAddress list, all set only through the setters.
 */
package com.beltaza.app.bean;

import java.util.List;

public class AddressMap extends BaseBean {

    private String id;
    private String name;
    private List<AddressMap> sub;

    private AddressMap parent;
    private List<AddressMap> supAddress;
    /**
     * Holds -1 rather than 0 until setLeave assigns a value.
     */
    private int leave = -1;

    public AddressMap getParent() {
        return parent;
    }

    public void setParent(AddressMap parent) {
        this.parent = parent;
    }

    public List<AddressMap> getSupAddress() {
        return supAddress;
    }

    public void setSupAddress(List<AddressMap> supAddress) {
        this.supAddress = supAddress;
    }

    public int getLeave() {
        return leave;
    }

    public void setLeave(int leave) {
        this.leave = leave;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AddressMap> getSub() {
        return sub;
    }

    public void setSub(List<AddressMap> sub) {
        this.sub = sub;
    }

    /**
     * Equality and hashCode use only id, so two nodes with the same id but different names or
     * children count as equal; a HashSet given both keeps just one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressMap)) return false;
        AddressMap that = (AddressMap) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

}
