package com.jalbeza.bean;

/**
 * A bid on an order (employeeInfo list): the bidder and the order.
 */
public class EmployeeBeanInfo {

	private EmployeeBean employee;
	private String order_no,price;

	public EmployeeBean getEmployee() {
		return employee;
	}
	public void setEmployee(EmployeeBean employee) {
		this.employee = employee;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
