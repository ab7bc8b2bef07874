/*
 * Holds one doctor's listing as six strings that the constructor sets and getters read back, with
 * no setters. Arguments go by position in the order image, contact, organization, degree, type,
 * address, so swapped strings still compile but land in the wrong field.
 */
package com.tech.isikole;

public class DoctorDet {
    private String image, contact, organization, degree, type, address;

    public DoctorDet(String image, String contact, String organization, String degree, String type, String address) {
        this.image = image;
        this.contact = contact;
        this.organization = organization;
        this.degree = degree;
        this.type = type;
        this.address = address;
    }

    public String getImage() {
        return image;
    }

    public String getContact() {
        return contact;
    }

    public String getOrganization() {
        return organization;
    }

    public String getDegree() {
        return degree;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }
}
