/*
 * Value object naming an application; equals and hashCode follow the type, so separately built
 * instances with one name are the same map key.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * An application by its type name. Two applications are equal when their types are.
 */
public class HcmdsApplication {
	/** No application: its type is null. */
	public static final HcmdsApplication NULL = new HcmdsApplication();
	public static final HcmdsApplication USER_MANAGEMENT = new HcmdsApplication("User Management");

	private String type = null;

	public HcmdsApplication() {
	}

	public HcmdsApplication(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * Retyping an instance already used as a map key makes that entry unreachable.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public boolean equals(Object o) {
		return (o instanceof HcmdsApplication) && java.util.Objects.equals(type, ((HcmdsApplication) o).type);
	}

	public int hashCode() {
		return java.util.Objects.hashCode(type);
	}
}
