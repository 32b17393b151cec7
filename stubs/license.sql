-- Stand-in data for H2 in Oracle mode: the tables the job's queries read, only the columns they use.
create table customer (customer_id number(10));
create table customer_configuration (customer_id number(10), customer_configuration_name varchar2(50));
create table customer_product_license (customer_id number(10), license_period_end date, available number(10), order_index number(10));
create table orgnode_order_license (order_index number(10), org_node_id number(10), available number(10));

-- Customer 1 is configured for yearly expiry, customer 2 is not.
insert into customer values (1), (2);
insert into customer_configuration values (1, 'License_Yearly_Expiry');
-- Orders 101 and 102 ended yesterday; 103 ends today; 104 ended yesterday for customer 2.
insert into customer_product_license values (1, sysdate - 1, 5, 101), (1, sysdate - 1, 3, 102), (1, sysdate, 4, 103), (2, sysdate - 1, 6, 104);
insert into orgnode_order_license values (101, 11, 2), (101, 12, 3), (102, 13, 3), (103, 14, 4), (104, 15, 6);
