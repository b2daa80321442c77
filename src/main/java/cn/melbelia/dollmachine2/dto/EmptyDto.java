package cn.melbelia.dollmachine2.dto;

/**
 * Data of a reply that carries no payload.
 */
public class EmptyDto {

}
