/*
 * Three constants that classify an IP address: V4, V6 and VX.
 */
package itez.kit.ip2region;

/**
 * IP类型
 *
 */
public enum IPType {
	V4, V6, VX
}
