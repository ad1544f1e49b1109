<?xml version="1.0" encoding="UTF-8"?>
<!--
  test_without_correct.xsl - prints a test in canonical order without marking the correct
  answers (TestPrintCanonical); test_with_correct.xsl and test_scrambled.xsl import it. A
  scrambled copy's "copyNumber" is shown when there is one. Input: the test file written by TestExport, read through the
  AnswerXML2HTML filter, which has already put the letter of every referenced answer before
  its "ref" element; the ref elements themselves are dropped here. Output: one XHTML page.
-->
<xsl:stylesheet version="1.0"
	xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/1999/xhtml">

	<xsl:output method="xml" indent="yes"/>

	<xsl:template match="/">
		<html>
			<head>
				<title><xsl:value-of select="/*/test[1]/courseName"/>
					<xsl:if test="/*/test[1]/copyNumber"> - copy <xsl:value-of select="/*/test[1]/copyNumber"/></xsl:if></title>
				<style type="text/css">
					body { font-family: serif; }
					.header { text-align: center; border-bottom: 1px solid black; margin-bottom: 1em; }
					.instructions { text-align: start; margin: 1em 0; }
					.question { margin-top: 1.5em; page-break-inside: avoid; }
					.answer { margin: 0.3em 2em; }
					.correct { font-weight: bold; background-color: #e0e0e0; }
				</style>
			</head>
			<body>
				<xsl:apply-templates select="/*/test"/>
			</body>
		</html>
	</xsl:template>

	<!-- header: course, descriptions, date, instructions; then the questions in order -->
	<xsl:template match="test">
		<div class="header">
			<h1><xsl:value-of select="courseName"/></h1>
			<xsl:if test="description1">
				<h2><xsl:value-of select="description1"/></h2>
			</xsl:if>
			<xsl:if test="description2">
				<h3><xsl:value-of select="description2"/></h3>
			</xsl:if>
			<xsl:if test="date">
				<p>Date: <xsl:value-of select="substring(date, 1, 10)"/>
					<xsl:text> </xsl:text>
					<xsl:value-of select="substring(date, 12, 5)"/></p>
			</xsl:if>
			<xsl:if test="instructions">
				<div class="instructions"><xsl:apply-templates select="instructions/node()"/></div>
			</xsl:if>
			<xsl:if test="copyNumber">
				<p>Copy number: <xsl:value-of select="copyNumber"/></p>
			</xsl:if>
		</div>
		<xsl:for-each select="testVersion">
			<div class="question">
				<xsl:if test="body/@dir">
					<xsl:attribute name="dir"><xsl:value-of select="body/@dir"/></xsl:attribute>
				</xsl:if>
				<p><b>Question <xsl:value-of select="position()"/>.</b>
					<xsl:text> </xsl:text>
					<xsl:apply-templates select="body/node()"/></p>
				<xsl:apply-templates select="answer"/>
			</div>
		</xsl:for-each>
	</xsl:template>

	<!-- an answer, lettered by its ordinal (1 = A) -->
	<xsl:template match="answer">
		<p class="answer">
			<xsl:number value="@ordinal" format="A"/>
			<xsl:text>. </xsl:text>
			<xsl:apply-templates select="text/node()"/>
		</p>
	</xsl:template>

	<!-- the marks of the stored text -->
	<xsl:template match="b">
		<b><xsl:apply-templates/></b>
	</xsl:template>

	<xsl:template match="i">
		<i><xsl:apply-templates/></i>
	</xsl:template>

	<xsl:template match="u">
		<u><xsl:apply-templates/></u>
	</xsl:template>

	<!-- the referenced answer's letter is already in the text before it -->
	<xsl:template match="ref"/>

</xsl:stylesheet>
