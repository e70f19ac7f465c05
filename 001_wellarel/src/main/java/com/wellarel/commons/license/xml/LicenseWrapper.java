package com.wellarel.commons.license.xml;

import com.wellarel.api.identity.xml.UserDetails;
import com.wellarel.api.license.admin.xml.RoleList;
import com.wellarel.commons.dictionary.ProductLevel;
import com.wellarel.commons.license.LicenseException;
import com.wellarel.commons.license.LicenseStrings;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The licence the licence server grants one activation: who and which computer it is for, the
 * account's products with their features, the product level, the support level and the user's roles.
 */
@Root(name = "licenseWrapper", strict = false)
public class LicenseWrapper {
	@Attribute
	private String activationId;

	@Attribute
	private String secret;

	@Attribute
	private String computerId;

	@Attribute(required = false)
	private String computerName;

	@Attribute(required = false)
	private String email;

	@Attribute(required = false)
	private String accountUserId;

	@Attribute(required = false)
	private int seatId;

	@Attribute
	private String code;

	@Attribute(required = false)
	private ProductLevel productLevel;

	@Attribute(required = false)
	private String salesForceId;

	@Element(required = false)
	private SupportLevel supportLevel;

	@Element(required = false)
	private Customer customer;

	@Element(required = false)
	private UserDetails user;

	@ElementList(entry = "product", required = false, type = Product.class)
	private List<Product> products = new ArrayList<Product>();

	@ElementList(entry = "role", required = false, type = RoleList.Role.class)
	private List<RoleList.Role> roles = new ArrayList<RoleList.Role>();

	/**
	 * The customer (licensee) of the licence.
	 */
	public static class Customer {
		@Attribute
		private String id;

		@Attribute(required = false)
		private String organization;

		public String getId() {
			return id;
		}

		public String getOrganization() {
			return organization;
		}
	}

	public String getActivationId() {
		return activationId;
	}

	public String getSecret() {
		return secret;
	}

	public String getComputerId() {
		return computerId;
	}

	public String getComputerName() {
		return computerName;
	}

	public String getEmail() {
		return email;
	}

	public String getAccountUserId() {
		return accountUserId;
	}

	public int getSeatId() {
		return seatId;
	}

	public String getCode() {
		return code;
	}

	/**
	 * @return the product level, null when the licence names none
	 */
	public ProductLevel getProductLevel() {
		return productLevel;
	}

	public String getSalesForceId() {
		return salesForceId;
	}

	public SupportLevel getSupportLevel() {
		return supportLevel;
	}

	public Customer getCustomer() {
		return customer;
	}

	public UserDetails getUser() {
		return user;
	}

	public List<Product> getProduct() {
		return products;
	}

	public List<RoleList.Role> getRoles() {
		return roles;
	}

	/**
	 * @return true if the licence's product of that name includes the feature and it has not expired
	 * @throws LicenseException when the licence does not include the product
	 */
	public boolean isAuthorizedFeature(String productName, String featureName) throws LicenseException {
		for (Product product : products) {
			if (product.getName().equals(productName)) {
				for (Feature feature : product.getFeatures()) {
					if (feature.getName().equalsIgnoreCase(featureName)) {
						return !feature.hasExpired();
					}
				}
				return false;
			}
		}
		throw new LicenseException("Product " + productName + " not included in license",
				LicenseStrings.getString("license.not.valid.for.this.product.br.br.please.contact.fast.model.technologies.for.assistance"));
	}
}
