package cn.dordanor.manystores.entity;

/**
 * Reply to creating orders: the id(s) of the new orders, handed on to payment.
 */
public class OderId {
	/**
	 * Kept as one string whether one order or several were created.
	 */
	private String orderIds;

	public String getOrderIds() {
		return orderIds;
	}
}
