package com.library.dto;

/**
 * The data of an answer that carries no payload.
 */
public class EmptyDto {
}
